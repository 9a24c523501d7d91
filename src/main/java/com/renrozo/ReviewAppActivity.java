/*
 * Shows the questionnaire for one app, lets the user rate each question from 1 to 5, and posts the
 * ratings with a free-text comment. onCreate reads the app id from the intent and calls
 * requestForGettingQuestionaire. Its response fills mListAppRows, which then becomes the adapter's
 * static mReviewAppList. Taps on a row's five slider cells write a rating into that shared list
 * and redraw the rows. The footer's submit button reads the same list to build the JSON body for
 * the rating endpoint. Leaving by the back header, system back, a successful submit or a failed
 * submit with a message starts AppsToReviewsActivity and finishes this screen.
 */
package com.renrozo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrozo.bean.ClassReviewAppRow;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.KeyboardUtility;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.SessionManager;
import com.renrozo.pojo.GetQuestionnaire;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.RenroZoRestClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint(
{ "NewApi" })
public class ReviewAppActivity extends Activity
{

	private Context				mContext;
	private ReviewAppAdapter	mReviewAppAdapter;
	private ListView			mListView;
	// Rows built from the fetched questionnaire. Once the adapter is created, this same list
	// object is the adapter's static mReviewAppList, so ratings set in the adapter are the ones
	// the submit handler reads.
	private ArrayList<ClassReviewAppRow>	mListAppRows;

	private RelativeLayout		mLauoutNoQuestions;
	private LinearLayout		mLinearBackBtn, mLinearBtnSubmit;
	private EditText			mEdtComment;
	// Id of the app under review, taken from the APP_ID extra. Submit parses it with
	// Integer.parseInt, so it must hold decimal digits by then.
	private String				appID = "";

	// One blocking dialog shared by the questionnaire load and the submit; callbacks check
	// isShowing before dismissing it.
	private ProgressDialog		mDialog;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_review_app );
		mContext = ReviewAppActivity.this;
		mDialog = new ProgressDialog( mContext );
		// Neither an outside touch nor back cancels it, so the user waits until a callback
		// dismisses it.
		mDialog.setCanceledOnTouchOutside( false );
		mDialog.setMessage( "Loading..." );
		mDialog.setCancelable( false );

		// getExtras() is read without a null check, so the launching intent must carry extras; a
		// missing APP_ID key yields an empty string.
		appID = getIntent().getExtras().getString( "APP_ID","" );

		mListView = (ListView) findViewById( R.id.listQuestionares );
		// Rows hold their own clickable slider cells and the footer holds an EditText. The list
		// therefore lets child views take focus while the list itself stays non-focusable and
		// non-clickable.
		mListView.setItemsCanFocus( true );
		mListView.setFocusable( false );
		mListView.setFocusableInTouchMode( false );
		mListView.setClickable( false );

		mLinearBackBtn = (LinearLayout) findViewById( R.id.llBack_header );
		mLauoutNoQuestions = (RelativeLayout) findViewById( R.id.lauoutNoQuestions );

		mLinearBackBtn.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					if ( mDialog.isShowing() )
					{
						mDialog.dismiss();
					}
					KeyboardUtility.hideSoftKeyboard( (Activity) mContext );
					// Drops this activity's references to the rows and adapter before leaving.
					mListAppRows = null;
					mReviewAppAdapter = null;
					startActivity( new Intent( mContext,AppsToReviewsActivity.class ) );
					finish();

				}
			} );

		// Starts empty; requestForGettingQuestionaire clears and refills it.
		mListAppRows = new ArrayList<ClassReviewAppRow>();

		// When offline, shows a toast and the empty-state layout and skips the fetch. The footer
		// and the submit handler are then never set up.
		if ( !Internet_Check.checkInternetConnection( mContext ) )
		{
			AlertDialogUtility.showNegativeToast( (Activity) mContext,getString( R.string.internet_alert_title ) );
			mListView.setVisibility( View.GONE );
			mLauoutNoQuestions.setVisibility( View.VISIBLE );
		}
		else
		{
		// Shown before the asynchronous fetch; both fetch callbacks dismiss it.
		mDialog.show();
		requestForGettingQuestionaire( appID );
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with the list as parent only for layout params; the false argument keeps it
		// unattached until addFooterView.
		ViewGroup footer = (ViewGroup) inflater.inflate( R.layout.review_comment_footer,mListView,false );
		mEdtComment = (EditText) footer.findViewById( R.id.etComment );
		mLinearBtnSubmit = (LinearLayout) footer.findViewById( R.id.btn_submit );

		// Added here, before the fetch callback calls setAdapter, which older ListView versions
		// require for footers. Passing false for isSelectable keeps the footer out of item
		// selection.
		mListView.addFooterView( footer,null,false );
	

		mLinearBtnSubmit.setOnClickListener( new View.OnClickListener()
			{

				@Override
				public void onClick( View v )
				{
					KeyboardUtility.hideSoftKeyboard( (Activity) mContext );
					
					// Submit does nothing while the shared list is empty, for example when no
					// questions were loaded.
					if ( ReviewAppAdapter.mReviewAppList.size() > 0 )
					{

						// Body shape is {UserId, AppId, Comments, QuestionResponse:[{Id, Rating},
						// ...]}. For example, questions with ids 7 and 9 rated 4 and 2 give
						// QuestionResponse [{"Id":7,"Rating":4},{"Id":9,"Rating":2}].
						JSONObject jsonObject = new JSONObject();
						try
						{
							// The session stores the user id as text; it is sent as a number.
							jsonObject.put( "UserId",Integer.parseInt( SessionManager.getuserId( mContext ) ) );
							jsonObject.put( "AppId",Integer.parseInt( appID ) );
							String comment = mEdtComment.getText().toString();
							jsonObject.put( "Comments",comment );

							JSONArray array = new JSONArray();
							// One entry per question in list order, carrying whatever getRating
							// returns for that row.
							for ( int i = 0; i < ReviewAppAdapter.mReviewAppList.size(); i++ )
							{
								ClassReviewAppRow classAppRow = ReviewAppAdapter.mReviewAppList.get( i );
								JSONObject arrayJsonObj = new JSONObject();
								arrayJsonObj.put( "Id",classAppRow.getId() );
								arrayJsonObj.put( "Rating",classAppRow.getRating() );

								array.put( arrayJsonObj );
							}

							jsonObject.put( "QuestionResponse",array );

						}
						catch ( JSONException e )
						{
							e.printStackTrace();
						}

						// Connectivity is checked again at submit time, since it may have changed
						// after onCreate.
						if ( Internet_Check.checkInternetConnection( mContext ) )
						{
							String jsonString = jsonObject.toString();
							Log.d( "JSON",jsonString );
							try
							{
								// Any exception thrown while building or starting the request is
								// shown as a toast and clears the dialog.
								sendRequest(jsonObject);
							}
							catch ( Exception e )
							{
								e.printStackTrace();
								if ( mDialog.isShowing() )
								{
									mDialog.dismiss();
								}
								AlertDialogUtility.showNegativeToast( (Activity) mContext,e.toString() );
							}
						}
						else
						{
							AlertDialogUtility.showNegativeToast( (Activity) mContext,getResources().getString( R.string.internet_alert_message ) );
						}
					}
				}
				
				// Posts the JSON as a UTF-8 application/json body to BASIC_URL + USER_RATING with
				// the shared time-out. The handler shows the outcome and returns to
				// AppsToReviewsActivity.
				private void sendRequest(JSONObject jsonObject) throws Exception
				{
					mDialog.show();
					AsyncHttpClient client = new AsyncHttpClient();
					client.setTimeout( RenroZoUtils.TIME_OUT );
					StringEntity entity = new StringEntity( jsonObject.toString(),"UTF-8" );
					client.post( null,RenroZoUtils.BASIC_URL + RenroZoUtils.USER_RATING,entity,"application/json",new AsyncHttpResponseHandler()
					{

						@Override
						public void onSuccess( String response )
						{
							
							if(mDialog.isShowing())
							{
								mDialog.dismiss();
							}
							// On success, confirms with a toast and goes back to the
							// apps-to-review screen.
							AlertDialogUtility.showPositiveToast( (Activity)mContext, getString( R.string.responce_sent ) );
							startActivity( new Intent(mContext,AppsToReviewsActivity.class));
							finish();
							
							
						}
				
						@Override
				       public void onFailure(Throwable error, String message) {
				         	
							// The dialog is dismissed whatever the message. With a null message
							// the screen stays open, so the user can submit again.
							if ( mDialog.isShowing() )
								mDialog.dismiss();
							
							
							if(message != null)
							{
								
								// A message containing double quotes has every quote removed and
								// is shown as is; any other message is replaced by the generic
								// error string. Both branches leave the screen.
								if (message.contains("\"")) {

					                message = message.replaceAll("\"", "");
					                AlertDialogUtility.showNegativeToast( (Activity) mContext,message );
									startActivity( new Intent( mContext,AppsToReviewsActivity.class ) );
									finish();	               
								}else
								{
									AlertDialogUtility.showNegativeToast((Activity)mContext, getString( R.string.error ));

									startActivity( new Intent( mContext,AppsToReviewsActivity.class ) );
									finish();
								}
								
							}
					                
				            
				       }
					}
														);
				}
			} );
		}

	}

	// Fetches the questionnaire for app_id and the session user. Each non-null GetQuestionnaire
	// becomes a ClassReviewAppRow carrying only id and question text. The result is shown either
	// in a new ReviewAppAdapter or as the empty-state layout. Expects the progress dialog to be
	// showing already.
	private void requestForGettingQuestionaire( String app_id )
	{

		try
		{
			// Cleared first, so a repeated call does not append duplicate rows.
			mListAppRows.clear();
			String userId = SessionManager.getuserId( mContext );
			RenroZoRestClient<List<GetQuestionnaire>> mRestClient = new RenroZoRestClient<List<GetQuestionnaire>>();
			// Parameters are joined as plain text, so the ids must need no URL encoding; for
			// example appId 12 and userId 5 give
			// Question/GetQuestionnaire?appId=12&userId=5&platform=Android.
			String getUrl = "Question/GetQuestionnaire?appId=" + app_id +"&userId="+userId+ "&platform=Android" ;

		
				mRestClient.get( getUrl,new AsyncHttpResponseHandler()
					{

						@Override
						public void onSuccess( String response )
						{
							// TypeToken captures the generic List<GetQuestionnaire> type, which a
							// plain class literal cannot express to Gson.
							Type type = new TypeToken<List<GetQuestionnaire>>()
								{
								}.getType();
								
								Gson gson = new Gson();
								// Gson returns null for an empty or "null" body, which shows the
								// empty-state layout like an empty list.
								List<GetQuestionnaire> mQuestionnaireList = gson.fromJson( response,type );

								if ( mQuestionnaireList != null && mQuestionnaireList.size() > 0 )
								{
									for ( int i = 0; i < mQuestionnaireList.size(); i++ )
									{

										// Null entries in the array are skipped, so the row count
										// can be lower than the response size.
										if ( mQuestionnaireList.get( i ) != null )
										{
											ClassReviewAppRow classAppReviewRow = new ClassReviewAppRow();
											
											GetQuestionnaire getQuestion = mQuestionnaireList.get( i );
											classAppReviewRow.setId( getQuestion.getId() );
											classAppReviewRow.setQuestion( getQuestion.getQuestion() );
											
											mListAppRows.add( classAppReviewRow );

										}
									}
									// Every entry may have been null, so the built list is checked
									// again before choosing between the list and the empty state.
									if ( mListAppRows.size() > 0 )
									{
										mReviewAppAdapter = new ReviewAppAdapter( mContext,mListAppRows,mListView );
										mReviewAppAdapter.setNotifyOnChange( true );
										mListView.setAdapter( mReviewAppAdapter );
										mLauoutNoQuestions.setVisibility( View.GONE );
										mListView.setVisibility( View.VISIBLE );
									}
									else
									{
										mLauoutNoQuestions.setVisibility( View.VISIBLE );
										mListView.setVisibility( View.GONE );

									}

								}
								else
								{
									mListView.setVisibility( View.GONE );
									mLauoutNoQuestions.setVisibility( View.VISIBLE );
								}

								// Dismissed after the views are set, on every success branch.
								if ( mDialog.isShowing() )
								{
									mDialog.dismiss();
								}

						}

						@Override
						public void onFailure( int statusCode,Header[] headers,byte[] responseBody,Throwable error )
						{

							if ( mDialog.isShowing() )
							{
								mDialog.dismiss();
							}
							// Any HTTP failure shows the empty-state layout; no retry is offered
							// here.
							mListView.setVisibility( View.GONE );
							mLauoutNoQuestions.setVisibility( View.VISIBLE );
						}
					} );

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

	}

	// Replaces the default back handling and reopens AppsToReviewsActivity instead of only closing
	// this screen.
	@Override
	public void onBackPressed()
	{
		startActivity( new Intent( mContext,AppsToReviewsActivity.class ) );
		finish();
	}

	// Adapter for the questionnaire rows. Its static mReviewAppList is the single store of
	// ratings: the constructor points it at the activity's row list, the cell click listeners
	// update it, and the submit handler reads it through the class.
	public static class ReviewAppAdapter extends ArrayAdapter<ClassReviewAppRow>
	{

		/**
		 * Static, so it can be reached without an adapter instance and outlives each one. It
		 * refers to the list passed to the latest constructor.
		 */
		public static ArrayList<ClassReviewAppRow>	mReviewAppList	= new ArrayList<ClassReviewAppRow>();
		LayoutInflater												inflater;
		ArrayList<Boolean>										selectedList	= new ArrayList<Boolean>();
		protected ListView										mListView;

		private ReviewAppAdapter( Context context,ArrayList<ClassReviewAppRow> review_app_question_details_List,ListView listView
														)
		{
			// row_recommend_app is only the ArrayAdapter default resource; getView inflates
			// review_app_row itself.
			super( context,R.layout.row_recommend_app,review_app_question_details_List );
			// clear() empties whatever list the field held before, and then the field is pointed
			// at the new list.
			mReviewAppList.clear();
			mReviewAppList = review_app_question_details_List;
			inflater = ((Activity) context).getLayoutInflater();
			mListView = listView;

			// selectedList gets one false per row.
			for ( int i = 0; i < review_app_question_details_List.size(); i++ )
			{
				selectedList.add( false );
			}
		}

		@Override
		public View getView( int position,View convertView,ViewGroup parent )
		{

			final ViewHolder holder;
			// View holder pattern: views are looked up once per inflated row and read back from
			// the tag when a row is recycled.
			if ( convertView == null )
			{

				convertView = inflater.inflate( R.layout.review_app_row,null );
				holder = new ViewHolder();
				init( convertView,holder );
				convertView.setTag( holder );
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}


			if ( mReviewAppList.get( position ) != null )
			{

				ClassReviewAppRow classReviewAppRow = mReviewAppList.get( position );

				// Numbering is 1-based, so position 0 shows "Q (1):".
				holder.mTxtQuestionNo.setText( "Q ("+(position+1) + "):" );
				holder.mTxtQuestion.setText( classReviewAppRow.getQuestion() );
				// For rating n, cells 1 to n-1 use the selected drawable, cell n the patch
				// drawable, and the rest the default. For example, rating 3 gives selected,
				// selected, patch, default, default. Ratings outside 1 to 5 change no backgrounds.
				if ( classReviewAppRow.getRating() == 1 )
				{
					holder.mImageViewOne.setBackgroundResource( R.drawable.slider_patch_default );
					holder.mImageViewTwo.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewThree.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewFour.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewFive.setBackgroundResource( R.drawable.slider_default );
				}
				else if ( classReviewAppRow.getRating() == 2 )
				{
					holder.mImageViewOne.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewTwo.setBackgroundResource( R.drawable.slider_patch_default );
					holder.mImageViewThree.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewFour.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewFive.setBackgroundResource( R.drawable.slider_default );
				}
				else if ( classReviewAppRow.getRating() == 3 )
				{
					holder.mImageViewOne.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewTwo.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewThree.setBackgroundResource( R.drawable.slider_patch_default );
					holder.mImageViewFour.setBackgroundResource( R.drawable.slider_default );
					holder.mImageViewFive.setBackgroundResource( R.drawable.slider_default );
				}
				else if ( classReviewAppRow.getRating() == 4 )
				{
					holder.mImageViewOne.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewTwo.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewThree.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewFour.setBackgroundResource( R.drawable.slider_patch_default );
					holder.mImageViewFive.setBackgroundResource( R.drawable.slider_default );
				}
				else if ( classReviewAppRow.getRating() == 5 )
				{
					holder.mImageViewOne.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewTwo.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewThree.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewFour.setBackgroundResource( R.drawable.slider_selected );
					holder.mImageViewFive.setBackgroundResource( R.drawable.slider_patch_default );
				}

			}

			// Listeners are set on every getView call, replacing those of a recycled row. The row
			// is found at click time from the clicked cell's parent, so a recycled view rates the
			// row it currently shows rather than the one it was first built for.
			holder.mLinearLayoutOne.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{
						 final int	rowPosition = mListView.getPositionForView( (View) v.getParent() );

						mReviewAppList.get(rowPosition ).setRating( 1 );
						
						// Redraws the rows so the slider images follow the new rating.
						notifyDataSetChanged();

					}
				} );
			

			holder.mLinearLayoutTwo.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{

						int	rowPosition = mListView.getPositionForView( (View) v.getParent() );

						mReviewAppList.get( rowPosition ).setRating( 2 );
						notifyDataSetChanged();

					}
				} );
			holder.mLinearLayoutThree.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{
						int	rowPosition = mListView.getPositionForView( (View) v.getParent() );
						mReviewAppList.get( rowPosition ).setRating( 3 );
						notifyDataSetChanged();

					}
				} );
			holder.mLinearLayoutFour.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{
						int	rowPosition = mListView.getPositionForView( (View) v.getParent() );
						mReviewAppList.get( rowPosition ).setRating( 4 );
						notifyDataSetChanged();

					}
				} );
			holder.mLinearLayoutFive.setOnClickListener( new View.OnClickListener()
				{

					@Override
					public void onClick( View v )
					{
						int	rowPosition = mListView.getPositionForView( (View) v.getParent() );
						mReviewAppList.get( rowPosition ).setRating( 5 );
						notifyDataSetChanged();
					}
				} );

		

			return convertView;
		}

		/**
		 * Binds the holder fields to the row layout's views; called once per newly inflated row.
		 */
		private void init( View convertView,ViewHolder holder )

		{
			holder.mTxtQuestionNo = (MyTextView) convertView.findViewById( R.id.txtStaticQuestion );
			holder.mTxtQuestion = (MyTextView) convertView.findViewById( R.id.txtQuestion );
			holder.mLinearLayoutOne = (LinearLayout) convertView.findViewById( R.id.llOne );
			holder.mImageViewOne = (ImageView) convertView.findViewById( R.id.ivOne );
			holder.mLinearLayoutTwo = (LinearLayout) convertView.findViewById( R.id.llTwo );
			holder.mImageViewTwo = (ImageView) convertView.findViewById( R.id.ivTwo );
			holder.mLinearLayoutThree = (LinearLayout) convertView.findViewById( R.id.llThree );
			holder.mImageViewThree = (ImageView) convertView.findViewById( R.id.ivThree );
			holder.mLinearLayoutFour = (LinearLayout) convertView.findViewById( R.id.llFour );
			holder.mImageViewFour = (ImageView) convertView.findViewById( R.id.ivFour );
			holder.mLinearLayoutFive = (LinearLayout) convertView.findViewById( R.id.llFive );
			holder.mImageViewFive = (ImageView) convertView.findViewById( R.id.ivFive );

		

		}

		/**
		 * Caches one row's question texts and its five clickable cells with their images; tapping
		 * cell k sets rating k.
		 */
		private class ViewHolder
		{

			MyTextView		mTxtQuestionNo;
			MyTextView		mTxtQuestion;

			LinearLayout	mLinearLayoutOne;
			ImageView		mImageViewOne;
			LinearLayout	mLinearLayoutTwo;
			ImageView		mImageViewTwo;
			
			LinearLayout	mLinearLayoutThree;
			ImageView		mImageViewThree;
			LinearLayout	mLinearLayoutFour ;
		
			ImageView		mImageViewFour;
			LinearLayout	mLinearLayoutFive;
			ImageView		mImageViewFive;

			
	
		}
	}

}
