/*
 * Final pool type that fixes GenericPool's element type to AbstractJob.
 */
package app.jobs;

import bd.GenericPool;

public final class JobPool extends GenericPool<AbstractJob> {
}
