package dalvatec;

import static java.lang.Math.*;

/**
 * Vector3 - 3-D vector in metres or m/s. add, mult and unit return a new vector and leave this
 * one as it is, since DataRecord keeps the vectors it is handed.
 */
class Vector3 
{
	private double x;
	private double y;
	private double z;

	Vector3()                                   // the zero vector
	{
		this(0.0, 0.0, 0.0);
	}

	Vector3(double x, double y, double z) 
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	Vector3(Vector3 v)                          // a copy
	{
		this(v.x, v.y, v.z);
	}

	double X() 
	{
		return x;
	}

	double Y() 
	{
		return y;
	}

	Vector3 add(Vector3 v) 
	{
		return new Vector3(x + v.x, y + v.y, z + v.z);
	}

	Vector3 mult(double s) 
	{
		return new Vector3(s*x, s*y, s*z);
	}

	Vector3 unit() 
	{
		// The zero vector has no direction: 1/0 is infinite and each component of the result is
		// NaN.
		return mult(1.0/mag());
	}

	double dot(Vector3 v) 
	{
		return x*v.x + y*v.y + z*v.z;
	}

	double mag() 
	{
		return sqrt(dot(this));
	}

	/**
	 * Sets this vector from its length and two angles in degrees: longitude in the x-y plane from
	 * +x toward +y, latitude out of that plane.
	 */
	void setSpher(double r, double longitude, double latitude) 
	{
		double lon = longitude*PI/180.0;
		double lat = latitude*PI/180.0;
		// With r 2, longitude 90 and latitude 0 this gives about (0,2,0); x is tiny rather than
		// exactly 0, since cos of 90 degrees in radians is not exactly 0.
		x = r*cos(lat)*cos(lon);
		y = r*cos(lat)*sin(lon);
		z = r*sin(lat);
	}

	/**
	 * The angle in the x-y plane in degrees, in [0,360), so a slight downward turn reads just
	 * below 360.
	 */
	double longitude() 
	{
		double lon = atan2(y, x)*180.0/PI;
		// atan2 gives (-180,180], so an angle of -90 becomes 270.
		if (lon < 0.0) lon += 360.0;
		// A turn too small to show below 360 rounds up to it, and reads as 0.
		return (lon < 360.0) ? lon : 0.0;
	}
}
