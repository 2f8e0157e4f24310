// Stand-in for the maker's remote call server: a handler of client calls.
package de.bramezo.remotecall;

public interface ClientHandler
{
}
