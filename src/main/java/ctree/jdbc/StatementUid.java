package ctree.jdbc;

// The id of a statement, with the name of its cursor.
class StatementUid extends CtreeUUid
{
	private String CursorName;

	public String getCursorName()
	{
		return CursorName;
	}
}
