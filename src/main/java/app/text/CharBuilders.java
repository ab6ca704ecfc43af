/*
 * Makes a StringBuilder whose content starts with one given character.
 */
package app.text;

public final class CharBuilders {
    public static StringBuilder fromChar(char c) {
        return new StringBuilder().append(c);
    }
}
