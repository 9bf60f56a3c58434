/*
 * Carries two string arguments, inflates a fixed layout and forwards URIs to its host activity.
 * newInstance stores the strings under "param1" and "param2", and onCreate reads them back into
 * fields. The listener exists only between onAttach, which takes it from the context, and
 * onDetach, which drops it.
 */
package com.galvovex.home.gui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.home.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ParamFragment.FragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ParamFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ParamFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments in onCreate. Both stay null when no arguments were set.
     */
    private String param1;
    private String param2;

    private FragmentInteractionListener listener;

    public static ParamFragment newInstance(String param1, String param2) {
        ParamFragment fragment = new ParamFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ParamFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * attachToRoot is false, so the container only supplies layout parameters and the fragment
     * manager adds the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    /**
     * Does nothing when the fragment is not attached, because onDetach clears the listener.
     */
    public void onUriSelected(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface makes attach throw a RuntimeException,
        // so the failure shows at attach time rather than on first use.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops onUriSelected from reaching an activity the fragment
        // has left.
        listener = null;
    }

    public interface FragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
