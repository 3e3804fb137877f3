/*
 * Embeds the libGDX dice scene in a fragment. It keeps one DicesLibgdx across view rebuilds and
 * starts the shared physics simulation before each new view is built.
 */
package com.mireVo.activity.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.mireVo.DicesLibgdx;
import com.mireVo.Instance;

public class DicesFragment extends AndroidFragmentApplication {
	private View view;
	DicesLibgdx dicesLibgdx;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			// Detaches the view left from a previous call from its old parent before a new view is
			// built.
			if( view != null ) {
				ViewGroup parent = (ViewGroup)view.getParent();
				if( parent != null )
					parent.removeView(view);
			}

			try {

				if ( dicesLibgdx == null ) dicesLibgdx = new DicesLibgdx();
				Instance.getInstance().runPhysicSimulation();
				view = initializeForView( dicesLibgdx );
				
			} catch ( InflateException e ) {	}

		return view;
	}
}
