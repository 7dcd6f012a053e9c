/*
 * Holds state for one cursor: its statement id, SQL text, name and fetch flags.
 */
package ctree.jdbc;

class CursorT
{
	StatementUid    StmtId;
	boolean         BindColDone;
	CtreeDA         Insqlda;
	String          Stmt;
	boolean         IsDynamic;
	CtreeCostInfo   EstimatedCost;
	CtreeCostInfo   ActualCost;
	String			CursorName;
	/**
	 * Static, so incCursorID and getCursorID act on one counter shared by every CursorT.
	 */
	static         int CursorID;
	
	boolean         long_flds_exist;

	int				fetch_flag;
	boolean			first_fetch;

	CursorT(
			StatementUid   StmtId,
			String         Stmt,
			boolean        IsDynamic )
	{
		this.StmtId            = StmtId;
		this.Stmt              = Stmt;
		this.IsDynamic         = IsDynamic;
		fetch_flag             = 0;
		CursorName = StmtId.getCursorName();
		// A null name from the statement id becomes an empty string.
		if(CursorName == null)
			CursorName = "";
		first_fetch = true;
		long_flds_exist = false;
	}
	public String GetCursorName(){
		return CursorName;
	}
	public void setCursorName(String cursor_name) {
		CursorName = cursor_name;
	}
	public void incCursorID(){
		CursorID++;
	}
	public int getCursorID(){
		return CursorID;
	}
}
