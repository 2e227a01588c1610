package uk.ac.ed.morphml_handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lorleren.namespace.Property;

public class ComplexFeature extends Feature {
	/**
	 * ArrayList to store all the subfeatures (could be both simple and its
	 * subfeatures could be complex)
	 */
	public ArrayList<Feature> subFeatures;

	/**
	 * Default constructor to initialize required data
	 */
	public ComplexFeature() {
		this.subFeatures = new ArrayList<Feature>();

		visible = true;
		feature_listeners = new ArrayList();
	}

	/**
	 * Function to add a subFeature
	 * 
	 * @param feature
	 *            Feature to be added
	 */
	public void addSubFeature(Feature feature) {

		// Add the feature in the whole morphology datastructure features list
		morphology.addFeature(feature);

		int fill = Collections.binarySearch(this.subFeatures, feature,
		// The Comparator
				new Comparator<Feature>() {

					@Override
					public int compare(Feature subfeature1, Feature subfeature2) {

						Property cell1_name_property = subfeature1.getProperty("name");
						Property cell2_name_property = subfeature2.getProperty("name");

						if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)
								&& (cell2_name_property != null)
								&& (cell2_name_property.getValue() != null)) {

							return cell1_name_property.getValue().compareTo(cell2_name_property.getValue());
						} else if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)
								|| (cell2_name_property != null) && (cell2_name_property.getValue() != null)) {
							if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)) {
								return -1;
							} else {
								return 1;
							}
						} else {
							return 0;
						}
					}

				});
		// A subfeature whose name equals one already there goes next to it.
		if (fill < 0) {
			fill = -fill - 1;
		}

		this.subFeatures.add(fill, feature);

		feature.hasParent = true;
		feature.parent_feature = this;
	}// ending addSubFeature(Feature feature)
	
	/**
     * Remove a feature from the list of features
     * @param feature   Feature to be removed
     */
    public void removeFeature(Feature feature)  {
        morphology.removeFeature(feature);
        
        this.subFeatures.remove(feature);

        feature.hasParent = false;
    }

	/**
	 * Get a subfeature of a complex feature by the feature acronym as key
	 * 
	 * @param acronym
	 *            String of the acronym
	 * @return Feature corresponding to the acronym passed
	 */
	public Feature getFeature(String acronym) {
		for (int i = 0; i < this.subFeatures.size(); i++) {
			Property acronym_property = this.subFeatures.get(i).getProperty("acronym");
			if (acronym_property != null && acronym_property.getValue() != null
					&& acronym_property.getValue().equals(acronym)) {
				return this.subFeatures.get(i);
			}
		}
		return null;
	}// ending getFeature(String acronym)

	/**
	 * Functioon to get a list of Polygon for all the sub-Features
	 */
	public List getPolygon() {
		List polys = new ArrayList();
		for (int i = 0; i < this.subFeatures.size(); i++) {

			List sublist = this.subFeatures.get(i).getPolygon();
			polys.addAll(sublist);
		}
		return polys;
	}// ending getPolygon()

	public ArrayList<String> subFeatureNames() {
		ArrayList<String> sub_feature_names = new ArrayList<String>();
		String name;
		for (int i = 0; i < this.subFeatures.size(); i++) {
			name = this.subFeatures.get(i).getName();
			sub_feature_names.add(name);
		}
		return sub_feature_names;
	}// ending subFeatureNames()
	
	 public void sortSubfeatures() {
	        if (this.subFeatures != null) {
	            Collections.sort(this.subFeatures,
	                // The Comparator
	                new Comparator<Feature>() {

	                    @Override
	                    public int compare(Feature subfeature1, Feature subfeature2) {

	                        Property cell1_name_property = subfeature1.getProperty("name");
	                        Property cell2_name_property = subfeature2.getProperty("name");

	                        if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)
	                            && (cell2_name_property != null)
	                            && (cell2_name_property.getValue() != null)) {

	                            return cell1_name_property.getValue().compareTo(cell2_name_property.getValue());
	                        } else if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)
	                            || (cell2_name_property != null) && (cell2_name_property.getValue() != null)) {
	                            if ((cell1_name_property != null) && (cell1_name_property.getValue() != null)) {
	                                return -1;
	                            } else {
	                                return 1;
	                            }
	                        } else {
	                            return 0;
	                        }
	                    }

	                });
	        }

	    }// ending sortSubfeatures()
}// ending class ComplexFeature extends Feature
