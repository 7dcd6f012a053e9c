/*
 * Declares a public interface that has no methods and no constants.
 */
package ctree.jdbc;

public interface ctreeOEM
{
}
