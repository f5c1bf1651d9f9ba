package com.melveza.maternity.statichtmlcreens;

/** Tab page 3: the same page as GeneralTabScreen1, as its own activity for the tab host. */
public class GeneralTabScreen3 extends GeneralTabScreen1 {
}
