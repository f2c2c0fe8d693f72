/*
 * Models the nested userNav.nav_3 menu list, each entry a name and a font_url, reached as
 * getUserNav().getNav_3(). Fields are only read here, so a level the parser leaves unset stays
 * null.
 */
package com.ralrodex.hostay.customer;

import java.util.List;

/**
 * Result of /user/userNav: the menu of the "me" page.
 */
public class UserNva {
    private UserNavBean userNav;

    public UserNavBean getUserNav() {
        return userNav;
    }

    public static class UserNavBean {
        private List<NavBean> nav_3;

        public List<NavBean> getNav_3() {
            return nav_3;
        }

        public static class NavBean {
            private String name;
            private String font_url;

            public String getName() {
                return name;
            }

            public String getFont_url() {
                return font_url;
            }
        }
    }
}
