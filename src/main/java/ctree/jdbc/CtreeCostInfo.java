/*
 * Declares a package-private class that has no fields and no methods.
 */
package ctree.jdbc;

class CtreeCostInfo
{
}
