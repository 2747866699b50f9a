/*
 * Switches clickability on or off for a fixed group of two buttons and one layout at once. Each
 * toggle changes all three views together, and does nothing at all unless every view was supplied.
 */
package app.clicks;

import android.widget.Button;
import android.widget.LinearLayout;

public class ClickGroupController {

    private Button firstButton;
    private LinearLayout container;
    private Button secondButton;

    public ClickGroupController(Button firstButton, LinearLayout container, Button secondButton) {
        this.firstButton = firstButton;
        this.container = container;
        this.secondButton = secondButton;
    }

    public void disableClicks(){

        if (areAllViewsSet()){
            firstButton.setClickable(false);
            container.setClickable(false);
            secondButton.setClickable(false);
        }
    }

    public void enableClicks(){

        if (areAllViewsSet()){
            firstButton.setClickable(true);
            container.setClickable(true);
            secondButton.setClickable(true);
        }
    }

    /**
     * The guard keeps the group all-or-nothing: with any view null, neither toggle touches the
     * others, so no group is left half enabled and no null view is dereferenced.
     */
    private boolean areAllViewsSet(){

        return firstButton != null && container != null && secondButton != null;
    }
}
