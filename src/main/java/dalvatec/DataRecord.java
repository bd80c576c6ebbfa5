package dalvatec;

class DataRecord 
{
	protected int n;
	protected Vector3 vel;
	protected Vector3 dist;
	
	DataRecord()                     // no arg constructor with 0 vectors
	{
		n = 0;
		vel = new Vector3(); 
		dist = new Vector3();
	}

	/**
	 * Stores the given vectors themselves, so later changes to them show up in the record.
	 */
	DataRecord(int entryNr, Vector3 velocity, Vector3 distance)   // constructor with arguments
	{
		n = entryNr;
		vel = velocity;
		dist = distance;
	}
	
}
