package com.dortaria.webtoapp;

import org.superfilmeshd.app.R;

public class AppConfig {

    // One tab only, or one tab per title
    public static boolean singlePage = false;

    // Each tab's title: a string resource id or a plain String
    public static Object[] titles = {R.string.tab_home, "Filmes"};

    // Each tab's page
    public static String[] fragmentIds = {"https://example.org/", "https://example.org/filmes"};
}
