// Stand-in for Material's text-field end-icon layout (widget.IconLayout as the decompiler names it;
// the library keeps it package-private). Only IptvEntry's second constructor takes it: library code
// merged into that class that nothing calls, kept in place, so this only lets it compile. No
// members are used.
package widget;

public final class IconLayout {
}
