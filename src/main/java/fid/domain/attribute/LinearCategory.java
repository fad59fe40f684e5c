package fid.domain.attribute;

/**
 * A category that defines an upper and lower bound
 * 
 *
 */
public interface LinearCategory {
	/**
	 * Gets the lower bound for a category
	 * 
	 * @return The lowerbound for the class
	 */
	double getLowerBound();

	/**
	 * Gets the upper bound for a category
	 * 
	 * @return The upperbound for the class
	 */
	double getUpperBound();
}
