/*
 * Empty class with no state; its instances differ only by identity.
 */
package registry

class Registry
