/*
 * Caches one wrapper per compat menu item and per compat submenu, so repeated calls with the same
 * object return the same wrapper, while other menu objects pass through unchanged. The two
 * constructors fill the same fields differently: one stores the context later used to build
 * wrappers, the other preallocates a float array with two slots per entry and an int array with
 * one slot per entry. Subclasses supply the begin, end, drawTo, reset, update and clear steps.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import app.collection.CompactMap;
import app.drawing.DrawTarget;
import app.menucompat.CompatMenuItem;
import app.menucompat.CompatSubMenu;

public abstract class MenuWrapper {
    // Context when wrapping menus
    public Object context;

    // Wrapped menu items, or point coordinates when built with a count
    public Object menuItemMap;
    // Wrapped submenus, or one int per point when built with a count
    public Object subMenuMap;


    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * For count 3 this makes a six-element float array and a three-element int array, and context
     * stays null.
     */
    public MenuWrapper(int count) {
        menuItemMap = new float[count * 2];
        subMenuMap = new int[count];
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            final CompatMenuItem frameworkItem = (CompatMenuItem) menuItem;
            //noinspection unchecked
            if (menuItemMap == null) {
                // The cache is created on first use, so a wrapper that never sees a compat item
                // allocates no map.
                menuItemMap = new CompactMap<>();
            }
            MenuItem compatItem = (MenuItem)
                                     ((CompactMap) menuItemMap).getOrDefault(frameworkItem, null);
            // On a miss the wrapper is built once and stored under the original item, so later
            // lookups return the same instance.
            if (compatItem == null) {
                compatItem = new MenuItemWrapper((Context) context, frameworkItem);
                ((CompactMap) menuItemMap).put(frameworkItem, compatItem);
            }
            return compatItem;
        }
        return menuItem;
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        // Only compat submenus are wrapped, and they use the same lazy cache-then-reuse steps as
        // items.
        if (subMenu instanceof CompatSubMenu) {
            final CompatSubMenu frameworkSubMenu = (CompatSubMenu) subMenu;
            //noinspection unchecked
            if (subMenuMap == null) {
                subMenuMap = new CompactMap<>();
            }
            SubMenu compatSubMenu = (SubMenu)
                                        ((CompactMap) subMenuMap)
                                                .getOrDefault(frameworkSubMenu, null);
            if (compatSubMenu == null) {
                compatSubMenu = new SubMenuWrapper((Context) context, frameworkSubMenu);
                ((CompactMap) subMenuMap).put(frameworkSubMenu, compatSubMenu);
            }
            return compatSubMenu;
        }
        return subMenu;
    }

    public abstract void begin();

    public abstract void end();

    public abstract void drawTo(DrawTarget target);

    public abstract void reset();

    public abstract void update();

    public abstract void clear();
}
