// Stand-in for the LuckyWheel library's LuckyItem (not served from a Maven repository): one
// sector of a LuckyWheelView, with the text written on it and its colour.
package rubikstudio.library.model;

public class LuckyItem {
    public String secondaryText;
    public int color;
}
