// Stand-in for the maker's persistence plugin: the database dialect the entity manager keeps.
package de.bramezo.opa;

public interface DatabaseAdapter
{
}
