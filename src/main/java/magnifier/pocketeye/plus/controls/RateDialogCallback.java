package magnifier.pocketeye.plus.controls;

import c.c.a.i.a_2;

import magnifier.pocketeye.plus.RateDialog;

/**
 * Holds the RateDialog so that listeners can reach it.
 */
public class RateDialogCallback implements a_2.a_3 {

    public final RateDialog dialog;

    public RateDialogCallback(RateDialog dialog) {
        this.dialog = dialog;
    }
}
