/*
 * Holds a fixed-capacity, append-only array of velocity and distance records numbered by position;
 * every access method is synchronized, so writers and readers can share one log.
 */
package dalvatec;

class DataLog 
{
	private final DataRecord buffer[];
	private final int size;
	private int inPt;

	protected DataLog(int size) 
	{
		this.size = size;
		buffer = new DataRecord[size];
		clear();
	}

	private void clear() 
	{
		inPt = 0;
	}

	protected synchronized int nInBuff() 
	{
		return inPt;
	}

	protected synchronized void put(Vector3 velocity, Vector3 distance) 
	{
		if (inPt < size ) 
		{
			// Once the buffer is full, inPt stays at size, so later records are dropped.
			buffer[inPt] = new DataRecord(inPt, velocity, distance);
			inPt++;			
		}
		
	}

	protected synchronized DataRecord getLast() 
	{
		// An empty log returns this fresh no-argument record instead.
		DataRecord data = new DataRecord(); 
		
		if (inPt > 0) 
		{
			data = buffer[inPt - 1];
		} 
		
		return data;
	}
	
		protected synchronized DataRecord get(int index) 
		{	
		if (index < inPt) 
			return buffer[index];
		else
		{		
		return new DataRecord(0,new Vector3(),new Vector3());
		}
	}
		
	/**
	 * Only records after the first can win: magnitudes 2, 3, 4 return the fresh Vector3, while 5,
	 * 3, 4 return record 1's distance.
	 */
	protected synchronized Vector3 getImpact()                // Method to find star's lowest point;
	{
		Vector3 impact = new Vector3();
		DataRecord data = get(0);
		Vector3 prevDist = data.dist;
	
		for(int i = 1 ; i < inPt ; i++) 
		{
			data = get(i);
			if(data.dist.mag() < prevDist.mag())
			{
				impact = data.dist;
				prevDist = data.dist;
			}		
		}

		return impact;
	}
}
