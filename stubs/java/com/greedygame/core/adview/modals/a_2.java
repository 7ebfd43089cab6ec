// Stand-in for the GreedyGame SDK's ad error (not served here).
package com.greedygame.core.adview.modals;

public class a_2 {

    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
