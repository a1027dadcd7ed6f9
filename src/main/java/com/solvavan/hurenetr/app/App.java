/*
 * Builds one DataRepository when the process starts, pointed at the server_url string, and hands
 * it to every screen through getRepository.
 */
package com.solvavan.hurenetr.app;

import android.app.Application;

import lib.maps.core.data.DataRepository;

import com.parkour.maps.spiral.mod.jump.house.block.R;

public class App extends Application {

    public DataRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new DataRepository(this, getString(R.string.server_url));
    }

    public DataRepository getRepository() {
        return repository;
    }
}
