/*
 * Final JobBase subtype with one shared static INSTANCE and no members of its own.
 */
package app.jobs;

public final class NoOpJob extends JobBase {
    public static final NoOpJob INSTANCE = new NoOpJob();
}
