// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): the edge of the title's content that a
// badge is placed from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
