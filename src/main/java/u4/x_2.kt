/*
 * Subclasses the Play services Task class and adds no members of its own.
 */
package u4

import com.google.android.gms.tasks.Task

class x_2<T> : Task<T>()
