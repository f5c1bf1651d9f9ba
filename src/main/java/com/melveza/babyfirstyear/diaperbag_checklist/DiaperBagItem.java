/*
 * Holds one checklist entry in memory: its database row id, checked status, title, description,
 * and whether the user may edit or delete it. The constructor leaves the id at 0 until setId is
 * called; the list screen does this right after building each item from a cursor row.
 */
package com.melveza.babyfirstyear.diaperbag_checklist;

public class DiaperBagItem {

	long id;
	boolean status;
	String title;
	String description;
	boolean editable;

	public DiaperBagItem(boolean status, String name, String desc,
			boolean edit) {
		this.status = status;
		this.title = name;
		this.description = desc;
		this.editable = edit;

	}
	
	 public boolean isEditable() {
			return editable;
		
	}
	 
	 public void setEditable(boolean editable) {
		this.editable=editable;
	}
	 

	public long getRowId()
	{
		return id;
	}
	
	public boolean getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
	
	public void setId(long id)
    {
    	this.id=id;
    }
    
    public void setStatus(boolean status)
    {
    	this.status=status;
    }
    
    public void setTitle(String title)
    {
    	this.title=title;
    }
    
    public void setDescription(String description)
    {
    	this.description=description;
    }
}
