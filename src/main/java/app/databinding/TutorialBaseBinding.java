/*
 * Holds final references to a tutorial page: a linear layout, an image and three text views. A
 * subclass passes them through the protected constructor, which forwards the binding component,
 * root and local field count to ViewDataBinding and then stores each view once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TutorialBaseBinding extends ViewDataBinding
{

	@NonNull
	public final LinearLayout tutorialLayout;

	@NonNull
	public final ImageView tutorialImage;

	@NonNull
	public final TextView tutorialTitle;

	@NonNull
	public final TextView tutorialText;

	@NonNull
	public final TextView tutorialText2;

	/**
	 * The three TextView parameters share a type, so their order is checked only by position.
	 */
	protected TutorialBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout tutorialLayout, ImageView tutorialImage, TextView tutorialTitle, TextView tutorialText, TextView tutorialText2)
	{
		super(bindingComponent, root, localFieldCount);

		this.tutorialLayout = tutorialLayout;
		this.tutorialImage = tutorialImage;
		this.tutorialTitle = tutorialTitle;
		this.tutorialText = tutorialText;
		this.tutorialText2 = tutorialText2;
	}
}
