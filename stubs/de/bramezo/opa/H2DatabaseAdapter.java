// Stand-in for the maker's persistence plugin: the adapter for H2.
package de.bramezo.opa;

public class H2DatabaseAdapter implements DatabaseAdapter
{
}
