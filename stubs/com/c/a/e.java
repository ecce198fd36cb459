// Stand-in for the colour picker library, which no registry serves: the listener told of each
// colour the user taps. Written from the callers.
package com.c.a;

public interface e {
    void a(int selectedColor);
}
