/*
 * Empty class with no state, passed as the extras when view models are created.
 */
package creation

class CreationArgs
