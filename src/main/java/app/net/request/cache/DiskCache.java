/*
 * An empty Cache implementation; it adds no members to the interface.
 */
package app.net.request.cache;

public class DiskCache implements Cache {
}
