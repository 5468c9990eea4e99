/*
 * Holds one Otto event bus for the whole process, shared through getInstance.
 */
package com.altaren.sharkpick;

import com.squareup.otto.Bus;

public class SharkBus {

    private static Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

}
