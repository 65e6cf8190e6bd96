// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): where a title sits in the strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int center() {
        return (left + right) / 2;
    }
}
