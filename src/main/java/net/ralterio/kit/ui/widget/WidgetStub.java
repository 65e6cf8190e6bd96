package net.ralterio.kit.ui.widget;

/**
 * Empty placeholder class.
 */
public final class WidgetStub
{
}
