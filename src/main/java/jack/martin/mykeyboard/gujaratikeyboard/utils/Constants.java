package jack.martin.mykeyboard.gujaratikeyboard.utils;

public class Constants {
    public static String appId = "jack.martin.mykeyboard.gujaratikeyboard";
    /** Theme tab last shown: 1 colour, 2 photo / fancy. */
    public static int currentTab;
}
