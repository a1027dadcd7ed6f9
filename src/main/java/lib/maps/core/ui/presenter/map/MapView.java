/*
 * The map screen's side of MapPresenter: download dialog and progress, errors, opening a world or
 * billing, and closing.
 */
package lib.maps.core.ui.presenter.map;

public interface MapView {

    void setDownloadProgress(int total);

    void showDownloadDialog();

    void openMcworld(String filePath);

    void showDownloadError();

    void showConnectionError();

    void openBilling();

    void finish();
}
