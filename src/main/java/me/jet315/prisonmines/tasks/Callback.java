/*
 * A one-method callback used to signal that some work has finished.
 */
package me.jet315.prisonmines.tasks;

public interface Callback{
  void finished();
}
