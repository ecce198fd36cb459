// Stand-in for the material tabs library, which no registry serves: a row of tabs. Written from
// the callers.
package com.example.material_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs. A tap tells the tab's listener (selected, reselected, and unselected for the
 * tab left); setSelectedNavigationItem only marks a tab, as when a pager reports its page.
 */
public class MaterialTabHost extends LinearLayout {
    private final List<MaterialTab> tabs = new ArrayList<MaterialTab>();
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), this);
    }

    /** Adds a tab at the end; the first tab added starts marked. */
    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected < 0) {
            setSelectedNavigationItem(0);
        }
    }

    /** Marks the tab at position without telling any listener. */
    public void setSelectedNavigationItem(int position) {
        selected = position;
        for (MaterialTab tab : tabs) {
            tab.setSelected(tab.position == position);
        }
    }

    void onTabTapped(MaterialTab tab) {
        if (tab.position == selected) {
            if (tab.listener != null) {
                tab.listener.onTabReselected(tab);
            }
            return;
        }
        if (selected >= 0 && selected < tabs.size() && tabs.get(selected).listener != null) {
            tabs.get(selected).listener.onTabUnselected(tabs.get(selected));
        }
        setSelectedNavigationItem(tab.position);
        if (tab.listener != null) {
            tab.listener.onTabSelected(tab);
        }
    }
}
