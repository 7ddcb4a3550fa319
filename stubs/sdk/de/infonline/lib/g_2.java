// Stand-in for the audience-measurement SDK (de.infonline.lib, no registry serves it): the
// privacy setting handed to the session at start.
package de.infonline.lib;

public enum g_2 {
    LIN
}
