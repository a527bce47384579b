/*
 * Holds a named score with a tag and an optional extra object, and prints it as tag, name and
 * percentage, skipping any part that is null.
 */
package app.decor;

public final class LabeledScore {
    public final String tag;
    public final String name;
    public final Float score;
    public Object extra;

    @Override
    public final String toString() {
        String res = "";
        if (this.tag != null) {
            res = res + "[" + this.tag + "] ";
        }

        if (this.name != null) {
            res = res + this.name + " ";
        }

        if (this.score != null) {
            // The score is a fraction: 0.875 prints as (87.5%). The constructor's tag and the name
            // "cat" give "[0] cat (87.5%)" after trimming. The formatting uses the default locale.
            res = res + String.format("(%.1f%%) ", this.score * 100.0F);
        }

        return res.trim();
    }

    public LabeledScore(String name, Float score) {
        this.tag = "0";
        this.name = name;
        this.score = score;
        this.extra = null;
    }
}
