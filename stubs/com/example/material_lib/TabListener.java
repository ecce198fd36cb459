// Stand-in for the material tabs library, which no registry serves: the listener a tab tells about
// taps. Written from the callers.
package com.example.material_lib;

public interface TabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
