/*
 * Runs one sales query when subscribed. It rejects a missing account, then copies the country,
 * language, free and in-app flags, the filter thresholds and the package, genre and developer
 * lists into a RequestBuilder. It executes that request through the API held by apiHolder and
 * hands the response to the emitter. All inputs are fixed at construction, so every subscribe
 * sends the same query.
 */
package unnamed;

import java.util.List;

import net.torlatra.appsales.data.exception.AppSalesClientException;

public final class AppSalesRequest implements Completer {
    public final String accountId;
	public final String countryCode;
    public final String languageCode;
    public final boolean includeFree;
    public final boolean includeIap;
	public final HighlightsState filterOptions;
    public final List packageNames;
    public final List genres;
    public final List developers;
    public final ResultHolder apiHolder;
    
    public AppSalesRequest(final String accountId, final String countryCode2, final String languageCode, final boolean includeFree, final boolean includeIap, final HighlightsState filterOptions, final List packageNames, final List genres, final List developers, final ResultHolder resultHolder)
	{
		this.accountId = accountId;
		countryCode = countryCode2;
        this.languageCode = languageCode;
        this.includeFree = includeFree;
        this.includeIap = includeIap;
		this.filterOptions = filterOptions;
        this.packageNames = packageNames;
        this.genres = genres;
        this.developers = developers;
        apiHolder = resultHolder;
	}
	
	@Override
	public final void subscribe(final Emitter emitter) throws AppSalesClientException  {
		// A null account fails before any request is built or sent. filterOptions must also be
		// non-null, since its fields are read without a check.
		if(accountId == null)
			throw new AppSalesClientException();
		
		final RequestBuilder requestBuilder = new RequestBuilder();
		
		requestBuilder.setCountryCode(countryCode);
		requestBuilder.setLanguageCode(languageCode);
		requestBuilder.setIncludeFree(includeFree);
		requestBuilder.setIncludeIap(includeIap);
		
		requestBuilder.setMinRating(filterOptions.minRating);
		requestBuilder.setMinDiscount(filterOptions.minDiscount);
		requestBuilder.setMaxPrice(filterOptions.maxPrice);
		requestBuilder.setMinDownloads(filterOptions.minDownloads);
		requestBuilder.setHideIap(filterOptions.hideIap);
		requestBuilder.setHideAds(filterOptions.hideAds);
		
		requestBuilder.setPackageNames(packageNames);
		requestBuilder.setGenres(genres);
		requestBuilder.setDevelopers(developers);

		// The request runs synchronously on the subscribing thread, and its result is cast to
		// ApiResponseBase before it is emitted.
		final ApiResponseBase response = (ApiResponseBase) new BaseResponseRequest(apiHolder.api, accountId, requestBuilder).execute();
		
		// A disposed emitter drops the response instead of receiving it.
		if(!emitter.isDisposed())
		{
			emitter.onSuccess(response);
		}
	}
}
