/*
 * One quote row; the constructor sets the text fields to empty strings and the numbers to zero.
 */
package app.quotes;

import java.util.ArrayList;

public final class Quote {
    public String author;
    public int favorite;
    public int quoteId;
    public String quote;

    public Quote() {
        new ArrayList<>();
        String str = "";
        this.author = str;
        this.quoteId = 0;
        this.favorite = 0;
        this.quote = str;
    }
}
