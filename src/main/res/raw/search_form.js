/* Finds the page's search forms: where each one submits and which field holds the query. */
(function () {
    var forms = document.querySelectorAll('form');
    var list = [];
    for (var i = 0; i < forms.length; i++) {
        var f = forms[i];
        var input = f.querySelector('input[type=search]')
            || f.querySelector('input[name=SearchWord], input[name=KeyWord], input[name=keyword], input[name=query], input[name=q]');
        if (!input) { continue; }
        list.push({
            action: f.action || location.href,
            method: (f.getAttribute('method') || 'get').toLowerCase(),
            field: input.name || '',
            value: input.value || ''
        });
    }
    shopPublish('searchForms', list);
})();
