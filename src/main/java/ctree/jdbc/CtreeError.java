package ctree.jdbc;

// Marks the classes that raise the driver's error codes.
public interface CtreeError
{
}
