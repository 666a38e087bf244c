/*
 * Displays the location and hours screen by inflating its layout into the shared frame before the
 * base setup runs; it has no handlers of its own.
 */
package com.pritetor.cuyahogafallslibrary;

import android.os.Bundle;
import android.view.ViewStub;

public class LocationHoursLibrary extends CTBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        screenName = "Location & Hours";

        ViewStub stub = findViewById(R.id.includeLayout);

        stub.setLayoutResource(R.layout.layout_locationhours);

        stub.inflate();

        super.onCreate(savedInstanceState);
    }

}
