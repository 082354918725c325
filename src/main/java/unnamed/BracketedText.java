/*
 * Holds an optional text and prints it in angle brackets when built with one, otherwise falls back
 * to the default object string.
 */
package unnamed;

public final class BracketedText {
    public final int kind;

    public BracketedText() {
        this.kind = 0;
    }

    public BracketedText(String lang) {
        this.kind = 1;
        this.text = lang;
    }

    public String text;

    @Override
    public String toString() {
        // Only kind 1, set by the one-argument constructor, builds "<", the text and '>'; kind 0
        // uses Object.toString.
        switch (this.kind) {
            case 1: {
                StringBuilder builder = new StringBuilder("<");
                String result = CommonUtils2.appendStringAndChar(builder, this.text, '>');
                return result;
            }
        }
        return super.toString();
    }
}
