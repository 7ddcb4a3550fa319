// Stand-in for the audience-measurement SDK (de.infonline.lib, no registry serves it): the
// session type that OewaTracker asks for.
package de.infonline.lib;

public enum h_2 {
    OEWA
}
