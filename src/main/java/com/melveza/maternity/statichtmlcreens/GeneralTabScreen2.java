package com.melveza.maternity.statichtmlcreens;

/** Tab page 2: the same page as GeneralTabScreen1, as its own activity for the tab host. */
public class GeneralTabScreen2 extends GeneralTabScreen1 {
}
