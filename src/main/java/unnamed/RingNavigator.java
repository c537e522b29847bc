/*
 * Holds menu items in insertion order plus a current item, and moves or looks around that item as
 * if the list were a ring, wrapping between the last and first entries. The current item is kept
 * by reference, and each call finds its index afresh.
 */
package unnamed;

import java.util.Vector;

public final class RingNavigator
{
	private int limit = 3;
	private Vector items = new Vector();
	private MenuItem current = null;
	
	public final int getCurrentIndex()
	{
		int size = items.size();
		int i = 0;
		
		for (; i < size; i++)
		{
			// Compares by identity; a null or absent current item gives -1.
			if (items.elementAt(i) == current)
			{
				return i;
			}
		}
		
		return -1;
	}
	
	public final MenuItem getPrevious()
	{
		int currentIndex = getCurrentIndex();
		currentIndex -= 1;
		
		if (currentIndex < 0)
			currentIndex = items.size() - 1;
		
		return (MenuItem)items.elementAt(currentIndex);
	}
	
	/**
	 * Wraps two steps back: with 5 items, index 1 gives 4 and index 0 gives 3.
	 */
	public final MenuItem getPreviousOfPrevious()
	{
		int currentIndex = getCurrentIndex();
		currentIndex -= 2;
		
		if (currentIndex == -1)
			currentIndex = items.size() - 1;
		
		if (currentIndex == -2)
			currentIndex = items.size() - 2;
		
		return (MenuItem)items.elementAt(currentIndex);
	}
	
	public final MenuItem getNext()
	{
		int currentIndex = getCurrentIndex();
		currentIndex += 1;
		
		if (currentIndex == items.size())
			currentIndex = 0;
		
		return (MenuItem)items.elementAt(currentIndex);
	}
	
	public final MenuItem getNextOfNext()
	{
		int currentIndex = getCurrentIndex();
		currentIndex += 2;
		
		// With 5 items, index 3 gives 0 and index 4 gives 1.
		if (currentIndex == items.size())
			currentIndex = 0;
		
		if (currentIndex == items.size() + 1)
			currentIndex = 1;
		
		if (currentIndex == items.size() + 2)
			currentIndex = 2;
		
		return (MenuItem)items.elementAt(currentIndex);
	}
	
	/**
	 * Unlike getPrevious, this moves the current item.
	 */
	public final void selectPrevious()
	{
		int currentIndex = getCurrentIndex();
		
		if (currentIndex == 0)
			currentIndex = items.size() - 1;
		else
			currentIndex--;
		
		current = (MenuItem)items.elementAt(currentIndex);
	}
	
	public final void selectNext()
	{
		int currentIndex = getCurrentIndex();
		
		if (currentIndex == items.size() - 1)
			currentIndex = 0;
		else
			currentIndex++;
		
		current = (MenuItem)items.elementAt(currentIndex);
	}
	
	public final void add(MenuItem item)
	{
		items.addElement(item);
	}
	
	public final void setLimit(int limit)
	{
		this.limit = limit;
	}

	public final MenuItem getCurrent()
	{
		return current;
	}
	
	public final void setCurrent(MenuItem item)
	{
		current = item;
	}
	
	public final void setCurrentIndex(int index)
	{
		// The index must be in range, since Vector.elementAt throws otherwise.
		current = (MenuItem)items.elementAt(index);
	}

}
